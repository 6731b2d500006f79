package app.theme;

/**
 * One dot of the colour wheel: its centre and the HSV colour it was drawn with. The HSV values are
 * copied, so the drawer may reuse its array.
 */
public class Dot
{
    public float x;
    public float y;
    public final float[] hsv = new float[3];

    public Dot(float x, float y, float[] hsv)
    {
        update(x, y, hsv);
    }

    public void update(float x, float y, float[] hsv)
    {
        this.x = x;
        this.y = y;
        System.arraycopy(hsv, 0, this.hsv, 0, 3);
    }
}
