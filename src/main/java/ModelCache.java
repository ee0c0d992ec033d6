/*
 * A lazily made singleton that loads .m3g files with the M3G Loader and keeps each file's first
 * root object as a Node. The getters return null for any slot not yet loaded, and each loadTrack
 * call also reloads slot 6.
 */
import java.io.IOException;

import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Node;

/** The 3D models: tracks 0..5, model 6 drawn under every track, and cars 0..6. */
public final class ModelCache {
    private static ModelCache instance;
    private final Node[] tracks = new Node[7];
    private final Node[] cars = new Node[7];

    public static ModelCache getInstance() {
        if (instance == null) {
            instance = new ModelCache();
        }
        return instance;
    }

    /** Loads a track, and model 6 with it. */
    public void loadTrack(int index) throws IOException {
        tracks[index] = load("/models/track" + index + ".m3g");
        tracks[6] = load("/models/track6.m3g");
    }

    public void loadCar(int index) throws IOException {
        cars[index] = load("/models/car" + index + ".m3g");
    }

    public Node getTrackModel(int index) {
        return tracks[index];
    }

    public Node getCarModel(int index) {
        return cars[index];
    }

    private static Node load(String name) throws IOException {
        // Only the first loaded object is kept; it must be a Node, or the cast throws
        // ClassCastException.
        return (Node) Loader.load(name)[0];
    }
}
