/*
 * Stand-in for the Cocos engine's script bridge (com.cocos.lib.JsbBridgeWrapper). Native code
 * registers listeners for script events and dispatches events to the script. The game script is
 * not part of this project, so its side is played by whoever calls dispatchEventToNative (what the
 * script would send) and by the receiver set with setScriptReceiver (what the script would get).
 */
package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class JsbBridgeWrapper {

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();

    private final Map<String, List<OnScriptEventListener>> listeners = new HashMap<>();
    private BiConsumer<String, String> scriptReceiver;

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    public synchronized void addScriptEventListener(String event, OnScriptEventListener listener) {
        listeners.computeIfAbsent(event, key -> new ArrayList<>()).add(listener);
    }

    public synchronized void removeAllListeners() {
        listeners.clear();
    }

    /** Native to script: handed to the script's receiver. */
    public void dispatchEventToScript(String event, String arg) {
        BiConsumer<String, String> receiver = scriptReceiver;
        if (receiver != null) {
            receiver.accept(event, arg);
        }
    }

    /** Script to native: what the game script sends reaches every listener of the event. */
    public void dispatchEventToNative(String event, String arg) {
        List<OnScriptEventListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.getOrDefault(event, new ArrayList<>()));
        }
        for (OnScriptEventListener listener : targets) {
            listener.onScriptEvent(arg);
        }
    }

    public void setScriptReceiver(BiConsumer<String, String> receiver) {
        this.scriptReceiver = receiver;
    }
}
