/*
 * Converts between RDS location text such as "(3,4,1)" and node numbers such as "X3Y4Z1".
 */
package com.brameto.zodiac.device.util;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class RdsUtil {

    /**
     * Drops the outer spaces and parentheses and trims each comma part, so " (3, 4, 1) " becomes
     * "X3Y4Z1"; any count other than three parts returns null.
     */
    public static String getNodeNoFromRdsLocation(String location) {
        location = location.trim();
        location = location.replaceAll("\\(", "");
        location = location.replaceAll("\\)", "");
        String[] locArray = location.split(",");
        if (locArray.length != 3) {
            return null;
        }
        String covX = locArray[0].trim();
        String covY = locArray[1].trim();
        String covZ = locArray[2].trim();
        return String.format("X%sY%sZ%s", covX, covY, covZ);
    }

    /**
     * Splitting "X3Y4Z1" on X, Y and Z gives a leading empty piece, which the filter drops,
     * leaving "(3,4,1)"; not exactly three pieces returns null.
     */
    public static String getRdsLocationFromNodeNo(String nodeNo) {
        List<String> locArray = Arrays.stream(nodeNo.split("[XYZ]")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        if (locArray.size() != 3) {
            return null;
        }
        return "(" + String.join(",", locArray) + ")";
    }


    /**
     * Same split without a count check; a piece that is not an integer throws
     * NumberFormatException.
     */
    public static int[] getRdsCoordinateFromNodeNo(String nodeNo) {
        return Arrays.stream(nodeNo.split("[XYZ]")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
    }

}
