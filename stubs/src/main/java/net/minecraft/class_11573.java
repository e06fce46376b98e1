// Stand-in for the game's copper golem (class_11573), the class the mod's mixin is woven into.
// It declares just its step and its container choice, which has no choice of its own.
package net.minecraft;

public class class_11573 extends class_1308 {
    public class_11573(class_1937 world, class_2338 pos, class_1799 held) {
        super(world, pos);
        method_6122(class_1268.field_5808, held);
    }

    /** The step: one block a tick toward the navigation target, asking the container choice for one when it holds an item. */
    @Override
    public void method_5773() {
        class_1408 navigation = method_5942();
        if (navigation.target == null && !method_6047().method_7960()) {
            navigation.target = chooseContainer();
        }
        class_2338 target = navigation.target;
        if (target != null) {
            // The golem moves a block on every axis each tick, diagonals too; the game's mobs
            // follow paths.
            pos = pos.method_10069(Integer.signum(target.x() - pos.x()), Integer.signum(target.y() - pos.y()),
                    Integer.signum(target.z() - pos.z()));
            if (pos.equals(target)) {
                navigation.target = null;
            }
        }
    }

    /** The container choice. */
    public class_2338 chooseContainer() { return null; }
}
