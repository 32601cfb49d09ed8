// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): builds a command node with children and a body.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    protected Command<S> command;

    protected abstract T getThis();

    public abstract LiteralCommandNode<S> build();

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }
}
