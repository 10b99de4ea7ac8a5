/*
 * Holds one public static, mutable one-element String array.
 */
package example.smscollectionm.GujratiMe;

public final class DynamicName {
    public static String[] dynamo={""};
}
