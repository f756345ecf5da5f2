// Stand-in for AndroidX's AppCompatActivity under the name the listeners use.
package e;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

public class d_2 extends AppCompatActivity {

    /** Registers for an activity result: hands on to registerForActivityResult. */
    public final <I, O> ActivityResultLauncher<I> p(ActivityResultCallback<O> callback, ActivityResultContract<I, O> contract) {
        return registerForActivityResult(contract, callback);
    }
}
