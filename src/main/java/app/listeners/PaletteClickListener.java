/*
 * Click handler for one palette swatch that reads the color at its index in the adapter's colors
 * array and passes it to onColorSelected.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.PaletteAdapter;

public final class PaletteClickListener implements View.OnClickListener {
    public final PaletteAdapter owner;
    public final int index;

    public PaletteClickListener(PaletteAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        PaletteAdapter owner = this.owner;
        // The index is not checked, so an index outside colors throws
        // ArrayIndexOutOfBoundsException on click.
        int color = owner.colors[this.index];
        owner.listener.onColorSelected(color);
    }
}
