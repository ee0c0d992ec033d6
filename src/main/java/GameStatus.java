/** The racer state that the HUD reads. */
public class GameStatus {
    public float speed;
}
