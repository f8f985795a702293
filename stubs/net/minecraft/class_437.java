// Stand-in for Minecraft's screen (class_437): a title, a size and the widgets its init adds; it
// renders its widgets over a background that is not drawn here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_4068> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Host: what the client does when it shows the screen at its window size. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        // A fresh renderer per init here; Minecraft hands over the client's own.
        field_22793 = new class_327();
        field_22789 = width;
        field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    protected <T extends class_4068> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_41843() {
        children.clear();
        method_25426();
    }

    public void method_25420(class_332 context) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 child : List.copyOf(children)) child.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** Host: the widgets, to click and type into. */
    public List<class_4068> children() {
        return List.copyOf(children);
    }

    /** Host: the title, to print. */
    public class_2561 title() {
        return field_22785;
    }
}
