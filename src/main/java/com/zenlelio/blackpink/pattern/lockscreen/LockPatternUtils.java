/*
 * patternToString and stringToPattern undo each other for strings of the digits 1 to 9.
 * patternToSha1 hashes the output of patternToString, so two patterns hash alike exactly when
 * their digit strings are equal.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns patterns into the string stored under "city" and back, and into SHA-1 hashes for
 * comparison. A cell is written as its number 1–9 in reading order.
 */
public class LockPatternUtils {

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Row 1, column 2 gives 1 * 3 + 2 + 1 = 6. Each cell adds one digit, so an empty
            // pattern gives an empty string.
            builder.append(cell.getRow() * 3 + cell.getColumn() + 1);
        }
        return builder.toString();
    }

    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> pattern = new ArrayList<LockPatternView.Cell>();
        for (int i = 0; i < string.length(); i++) {
            // '6' - '1' = 5 gives row 5 / 3 = 1 and column 5 % 3 = 2. A character outside '1' to
            // '9' gives an index Cell.of cannot take, and it throws; an empty string gives an
            // empty list.
            int number = string.charAt(i) - '1';
            pattern.add(LockPatternView.Cell.of(number / 3, number % 3));
        }
        return pattern;
    }

    public static String patternToSha1(List<LockPatternView.Cell> pattern) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(patternToString(pattern).getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two lowercase hex digits, so the 20-byte digest becomes a
                // 40-character string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
