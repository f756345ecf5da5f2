/*
 * Click handler bound to one photo path that passes the path unchanged to the AlbumAdapter's
 * navigateToNextScreen callback through onPhotoSelected.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.AlbumAdapter;

public final class PathClickListener implements View.OnClickListener {
    public final AlbumAdapter owner;
    public final String path;

    public PathClickListener(AlbumAdapter adapter, String path) {
        this.owner = adapter;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        AlbumAdapter adapter = this.owner;
        String p = this.path;
        adapter.navigateToNextScreen.onPhotoSelected(p);
    }
}
