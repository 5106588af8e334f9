// Stand-in for Brigadier's CommandExceptionType: marks a kind of command syntax error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
