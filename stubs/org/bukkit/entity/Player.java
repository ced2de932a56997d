// Stand-in for the Bukkit server API: a player, who can run commands.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
