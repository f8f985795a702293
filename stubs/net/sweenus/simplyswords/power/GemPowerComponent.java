// Stand-in for Simply Swords' gem power component: the runic and nether powers a stack holds.
package net.sweenus.simplyswords.power;

import net.minecraft.class_2960;

public record GemPowerComponent(boolean hasRunicPower, boolean hasNetherPower, class_2960 runicPower, class_2960 netherPower) {
}
