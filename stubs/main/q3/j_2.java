// Stand-in for the ad service's load error (no ad service here).
package q3;

public class j_2 {
}
