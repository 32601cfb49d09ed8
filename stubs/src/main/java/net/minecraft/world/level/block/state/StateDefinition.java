// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the states a block can take.
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableList;

public class StateDefinition<O, S> {
    private final ImmutableList<S> states;

    public StateDefinition(ImmutableList<S> states) { this.states = states; }

    public ImmutableList<S> getPossibleStates() { return states; }
}
