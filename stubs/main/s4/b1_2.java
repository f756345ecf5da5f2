// Stand-in for a ServiceConnection kind that ConnectionTracker never tracks.
package s4;

import android.content.ServiceConnection;

public interface b1_2 extends ServiceConnection {
}
