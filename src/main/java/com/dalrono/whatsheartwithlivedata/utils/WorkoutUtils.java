/*
 * Declares a utility class that has no members.
 */
package com.dalrono.whatsheartwithlivedata.utils;

public class WorkoutUtils {
}
