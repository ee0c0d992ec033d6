/** A point on the 240x320 screen and the step it moves by each frame. */
class Sprite {
    /**
     * Ints, so a sprite moves in whole pixels per frame.
     */
    int x;
    int y;
    int dx;
    int dy;
}
