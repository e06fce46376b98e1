// Stand-in for the game's entity navigation (class_1408): it records the block it is sent to.
package net.minecraft;

public class class_1408 {
    class_2338 target;

    /**
     * This is always true and ignores speed; the game's answers false when no path is found.
     */
    public boolean method_6337(double x, double y, double z, double speed) {
        target = new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        return true;
    }

    public void method_6340() { target = null; }
}
