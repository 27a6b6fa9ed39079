/*
 * Stand-in for the camera maker's network SDK (not served here): replaces the SDK jar
 * on the NVR side of the player; only the members the project calls. See HCNetSDK.
 */
package com.hikvision.netsdk;

/**
 * 整型出参
 */
public class INT_PTR {
    public int iValue;
}
