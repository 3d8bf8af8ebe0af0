// Stand-in for Citizens' SkinTrait (not the real Citizens): the player whose skin the NPC shows.
package net.citizensnpcs.trait;

import net.citizensnpcs.api.trait.Trait;

public class SkinTrait extends Trait {
    private String skinName;

    public String getSkinName() { return skinName; }
    public void setSkinName(String name) { skinName = name; }
}
