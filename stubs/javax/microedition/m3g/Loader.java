/*
 * Stand-in for JSR-184 (M3G), which no registry serves: opens the named model resource and returns
 * one node standing for it, without reading the model.
 */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

public class Loader {
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no resource " + name);
        }
        in.close();
        return new Object3D[]{new Node()};
    }
}
