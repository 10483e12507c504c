/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: UnitySendMessage records each
 * message (game object, method, argument) in the order it is sent, instead of calling into a game.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Each sent message as "gameObject.method(argument)". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        messages.add(gameObject + "." + method + "(" + argument + ")");
    }
}
