/*
 * Robolectric shadows that replace the static methods of the two analytics agents, so that each
 * call appends one short string to the shared EVENTS list instead of reaching the SDK. The shadows
 * work only in a test class whose @Config lists them, as AppLifeTest and MainMenuTest do. Tests
 * then check the list for event names, such as "click_start", or for the formatted level and item
 * entries.
 */
package com.game.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records the analytics calls the game makes (custom events and the game agent's level and item
 * calls), so tests can see them; the SDK itself sends nothing from a test.
 */
public final class Analytics {
    /**
     * Static, so entries pile up across every test in the same JVM; Host's constructor clears the
     * list, and a test can clear it again to look at only later calls.
     */
    public static final List<String> EVENTS = new ArrayList<>();

    @Implements(MobclickAgent.class)
    public static class Events {
        @Implementation
        protected static void onEvent(Context context, String eventId) {
            EVENTS.add(eventId);
        }

        @Implementation
        protected static void onResume(Context context) {
            EVENTS.add("onResume");
        }

        @Implementation
        protected static void onPause(Context context) {
            EVENTS.add("onPause");
        }
    }

    @Implements(UMGameAgent.class)
    public static class Game {
        @Implementation
        protected static void init(Context context) {
            EVENTS.add("init");
        }

        @Implementation
        protected static void startLevel(String level) {
            EVENTS.add("startLevel " + level);
        }

        @Implementation
        protected static void finishLevel(String level) {
            EVENTS.add("finishLevel " + level);
        }

        @Implementation
        protected static void failLevel(String level) {
            EVENTS.add("failLevel " + level);
        }

        @Implementation
        protected static void pay(double cash, double coin, int source) {
            // Both amounts are truncated to int and the source is dropped, so pay(6.9, 120.0, 1)
            // records "pay 6 120".
            EVENTS.add("pay " + (int) cash + " " + (int) coin);
        }

        @Implementation
        protected static void bonus(String item, int amount, double price, int trigger) {
            // Price and trigger are not recorded, so bonus("coin", 5, 0.5, 2) records "bonus coin
            // 5".
            EVENTS.add("bonus " + item + " " + amount);
        }

        @Implementation
        protected static void use(String item, int amount, double price) {
            // Only the item name is kept, so repeated uses of one item cannot be told apart by
            // amount.
            EVENTS.add("use " + item);
        }
    }
}
