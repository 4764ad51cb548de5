/*
 * Holds the string labels for the test and production environments.
 */
package com.jalrovex.sandeep.jaiacademy;

public class FPConstants {

    //  Environment constants
    public static final String Test_Environment = "Test";
    public static final String Production_Environment = "Prod";

}
