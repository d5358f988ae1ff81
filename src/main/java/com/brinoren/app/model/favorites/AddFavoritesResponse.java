/*
 * Reply to adding a favourite: messageId 1 means added, -1 an unknown place.
 */
package com.brinoren.app.model.favorites;

import com.brinoren.app.model.MessageResponse;

public class AddFavoritesResponse extends MessageResponse {

}
