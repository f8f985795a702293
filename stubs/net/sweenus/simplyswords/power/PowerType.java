// Stand-in for Simply Swords' power type: the two kinds of gem a sword can hold.
package net.sweenus.simplyswords.power;

public enum PowerType {
    RUNIC,
    NETHER
}
