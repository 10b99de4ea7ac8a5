/*
 * Static state shared across screens: cat selects the server folder, and ParentCat selects GIF or
 * bitmap handling.
 */
package example.smscollectionm.GujratiMe;

import example.smscollectionm.GujratiMe.Model.Model_Latest;

import java.util.ArrayList;

public class Globals {
    public static String cat = "";
    public static String ParentCat = "";
    public static ArrayList<Model_Latest> gData;
}
