/*
 * Declares a class with no members; it holds no state and has no behaviour.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

public class ObHrmPermissionsRepository {
}
