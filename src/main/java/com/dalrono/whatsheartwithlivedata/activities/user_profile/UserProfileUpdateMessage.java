package com.dalrono.whatsheartwithlivedata.activities.user_profile;

/**
 * EventBus event: the stored user profile has changed.
 */
public class UserProfileUpdateMessage {
}
