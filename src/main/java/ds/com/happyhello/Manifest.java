/*
 * Holds the app's custom permission name as a string constant.
 */
package ds.com.happyhello;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "ds.com.happyhello.permission.C2D_MESSAGE";
    }
}
