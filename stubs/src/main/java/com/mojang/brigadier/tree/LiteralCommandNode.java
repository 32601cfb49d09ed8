// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a literal node: its word, body and children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiteralCommandNode<S> {
    private final String literal;
    private Command<S> command;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();

    public LiteralCommandNode(String literal, Command<S> command) {
        this.literal = literal;
        this.command = command;
    }

    public Command<S> getCommand() {
        return command;
    }

    public LiteralCommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** Adds the node, or merges its body and children into the child of the same word; returns the child kept. */
    public LiteralCommandNode<S> addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> old = children.putIfAbsent(node.literal, node);
        if (old == null) return node;
        if (node.command != null) old.command = node.command;
        node.children.values().forEach(old::addChild);
        return old;
    }
}
