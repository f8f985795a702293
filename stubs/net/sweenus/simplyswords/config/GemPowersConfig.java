// Stand-in for Simply Swords' gem powers settings: the disabled powers, the Simply Skills chances and
// one section per power that has settings.
package net.sweenus.simplyswords.config;

import java.util.ArrayList;
import java.util.List;

import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedCondition;
import net.minecraft.class_2960;
import net.sweenus.simplyswords.power.powers.DragonMawPower;
import net.sweenus.simplyswords.power.powers.EchoPower;
import net.sweenus.simplyswords.power.powers.FreezePower;
import net.sweenus.simplyswords.power.powers.NecromanticArsenalPower;
import net.sweenus.simplyswords.power.powers.WolfPackPower;

public final class GemPowersConfig {
    /** Powers that Simply Swords never gives out. */
    public List<class_2960> disabledPowers = new ArrayList<>();
    public SimplySkills simplySkills = new SimplySkills();
    public FreezePower.Settings freeze = new FreezePower.Settings();
    public EchoPower.Settings echo = new EchoPower.Settings();
    public NecromanticArsenalPower.Settings necromanticArsenal = new NecromanticArsenalPower.Settings();
    public WolfPackPower.Settings wolfPack = new WolfPackPower.Settings();
    public DragonMawPower.Settings dragonMaw = new DragonMawPower.Settings();

    public static final class SimplySkills {
        public ValidatedCondition<Integer> preciseChance = new ValidatedCondition<>(15);
        public ValidatedCondition<Integer> mightyChance = new ValidatedCondition<>(20);
        public ValidatedCondition<Integer> stealthyChance = new ValidatedCondition<>(25);
        public ValidatedCondition<Integer> renewedChance = new ValidatedCondition<>(35);
        public ValidatedCondition<Integer> leapingChance = new ValidatedCondition<>(40);
        public ValidatedCondition<Integer> spellshieldChance = new ValidatedCondition<>(45);
    }
}
