/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page;

public class ClearSessionFreeData {
}
