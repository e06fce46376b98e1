// Stand-in for the game's mob (class_1308): a main hand and a navigation.
package net.minecraft;

public class class_1308 extends class_1297 {
    private final class_1408 navigation = new class_1408();
    private class_1799 mainHand = class_1799.field_8037;

    public class_1308(class_1937 world, class_2338 pos) { super(world, pos); }

    public class_1799 method_6047() { return mainHand; }
    /**
     * The hand is ignored here; the game fills the slot of the hand given.
     */
    public void method_6122(class_1268 hand, class_1799 stack) { mainHand = stack; }
    public class_1408 method_5942() { return navigation; }
}
