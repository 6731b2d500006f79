/*
 * Static tables of attribute resource ids with index constants for reading them. themeAttrs has
 * two entries and styleableAttrs seven. indexA–indexB span 0–1 and indexC–indexI span 0–6,
 * matching those lengths. None of the fields is final.
 */
package app.resources;

public abstract class AttrIds {
    public static int indexA = 0;
    public static int indexB = 1;
    public static int indexC = 0;
    public static int indexD = 1;
    public static int indexE = 2;
    public static int indexF = 3;
    public static int indexG = 4;
    public static int indexH = 5;
    public static int indexI = 6;
    public static int[] themeAttrs = {2130969255, 2130969707};
    public static int[] styleableAttrs = {16842931, 2130969272, 2130969273, 2130969274, 2130969323, 2130969333, 2130969334};
}
