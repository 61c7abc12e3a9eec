package org.bukkit.entity;

/**
 * Stand-in for the server's player type, which no registry here serves. The project only passes it
 * on.
 */
public interface Player {
}
