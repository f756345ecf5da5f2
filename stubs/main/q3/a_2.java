// Stand-in for the ad service's ad error (no ad service here).
package q3;

public class a_2 {
}
