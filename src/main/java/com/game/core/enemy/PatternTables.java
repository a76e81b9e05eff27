/*
 * Holds fifteen shared eight-entry byte tables that enemies assign to animIds and index by state
 * to pick the animation passed to sprite.reset. Each table is built once by its static builder
 * when the interface is initialized. Java zero-fills new arrays, so any entry the builder does not
 * set stays 0. Interface fields are static, so every enemy that assigns the same table shares one
 * array instance, and writing into it would change it for all of them.
 */
package com.game.core.enemy;

/**
 * Animation id tables, indexed by enemy state.
 */
public interface PatternTables {

    /**
     * Indexes 1 and 7 stay 0. HomingEnemy's constructor reads index 1, and every onLand that uses
     * this table reads index 7.
     */
    static byte[] buildPatternOne() {
        final byte[] table = new byte[8];
        table[0] = (byte) -1;
        table[2] = (byte) -1;
        table[3] = (byte) -1;
        table[4] = (byte) -1;
        table[5] = (byte) -1;
        table[6] = (byte) -1;
        return table;
    }

    /**
     * Interface fields are implicitly public static final: the reference cannot be reassigned, but
     * the array contents can still be changed.
     */
    byte[] patternOne = buildPatternOne();

    /**
     * DiveEnemy reads indexes 2 and 3 when switching between its descending and climbing states;
     * here indexes 1, 2, 3 and 7 stay 0.
     */
    static byte[] buildPatternTwo() {
        final byte[] table = new byte[8];
        table[0] = (byte) -1;
        table[4] = (byte) -1;
        table[5] = (byte) -1;
        table[6] = (byte) -1;
        return table;
    }

    byte[] patternTwo = buildPatternTwo();

    static byte[] buildPatternThree() {
        final byte[] table = new byte[8];
        table[0] = (byte) -1;
        table[2] = (byte) 1;
        table[3] = (byte) -1;
        table[4] = (byte) -1;
        table[5] = (byte) -1;
        table[6] = (byte) -1;
        return table;
    }

    byte[] patternThree = buildPatternThree();

    /**
     * SegmentedEnemy assigns this table; it matches patternOne except that index 7 is set to 1.
     */
    static byte[] buildPatternFour() {
        final byte[] table = new byte[8];
        table[0] = (byte) -1;
        table[2] = (byte) -1;
        table[3] = (byte) -1;
        table[4] = (byte) -1;
        table[5] = (byte) -1;
        table[6] = (byte) -1;
        table[7] = (byte) 1;
        return table;
    }

    byte[] patternFour = buildPatternFour();

    static byte[] buildPatternFive() {
        final byte[] table = new byte[8];
        table[0] = (byte) -1;
        table[2] = (byte) -1;
        table[3] = (byte) 1;
        table[4] = (byte) 2;
        table[5] = (byte) 3;
        table[6] = (byte) 4;
        return table;
    }

    byte[] patternFive = buildPatternFive();

    static byte[] buildPatternSix() {
        final byte[] table = new byte[8];
        table[0] = (byte) -1;
        table[2] = (byte) 1;
        table[3] = (byte) 2;
        table[4] = (byte) -1;
        table[5] = (byte) -1;
        table[6] = (byte) 3;
        return table;
    }

    byte[] patternSix = buildPatternSix();

    static byte[] buildPatternSeven() {
        final byte[] table = new byte[8];
        table[0] = (byte) -1;
        table[2] = (byte) 2;
        table[4] = (byte) -1;
        table[6] = (byte) 1;
        return table;
    }

    byte[] patternSeven = buildPatternSeven();

    static byte[] buildPatternEight() {
        final byte[] table = new byte[8];
        table[0] = (byte) -1;
        table[2] = (byte) 5;
        table[3] = (byte) 1;
        table[4] = (byte) 2;
        table[5] = (byte) 3;
        table[6] = (byte) 4;
        return table;
    }

    byte[] patternEight = buildPatternEight();

    static byte[] buildPatternNine() {
        final byte[] table = new byte[8];
        table[1] = (byte) 1;
        table[2] = (byte) -1;
        table[3] = (byte) 2;
        table[4] = (byte) 3;
        table[5] = (byte) 4;
        table[6] = (byte) -1;
        return table;
    }

    byte[] patternNine = buildPatternNine();

    static byte[] buildPatternTen() {
        final byte[] table = new byte[8];
        table[0] = (byte) 6;
        table[2] = (byte) -1;
        table[3] = (byte) 1;
        table[4] = (byte) 2;
        table[5] = (byte) 3;
        table[6] = (byte) 4;
        return table;
    }

    byte[] patternTen = buildPatternTen();

    static byte[] buildPatternEleven() {
        final byte[] table = new byte[8];
        table[1] = (byte) -1;
        table[2] = (byte) -1;
        table[3] = (byte) 2;
        table[4] = (byte) 3;
        table[5] = (byte) 4;
        table[6] = (byte) 1;
        return table;
    }

    byte[] patternEleven = buildPatternEleven();

    static byte[] buildPatternTwelve() {
        final byte[] table = new byte[8];
        table[0] = (byte) 2;
        table[1] = (byte) 1;
        table[2] = (byte) 8;
        table[6] = (byte) 8;
        table[7] = (byte) 8;
        return table;
    }

    byte[] patternTwelve = buildPatternTwelve();

    static byte[] buildPatternThirteen() {
        final byte[] table = new byte[8];
        table[0] = (byte) -1;
        table[1] = (byte) 2;
        table[2] = (byte) 3;
        table[4] = (byte) -1;
        table[5] = (byte) -1;
        table[6] = (byte) 1;
        table[7] = (byte) 2;
        return table;
    }

    byte[] patternThirteen = buildPatternThirteen();

    static byte[] buildPatternFourteen() {
        final byte[] table = new byte[8];
        table[0] = (byte) -1;
        table[1] = (byte) 2;
        table[2] = (byte) 3;
        table[5] = (byte) -1;
        table[6] = (byte) 1;
        table[7] = (byte) 2;
        return table;
    }

    byte[] patternFourteen = buildPatternFourteen();

    static byte[] buildPatternFifteen() {
        final byte[] table = new byte[8];
        table[1] = (byte) 1;
        table[2] = (byte) -1;
        table[3] = (byte) 2;
        table[4] = (byte) 3;
        table[5] = (byte) 4;
        table[6] = (byte) 5;
        return table;
    }

    byte[] patternFifteen = buildPatternFifteen();

}
