/*
 * Serializable base for cards. It holds a card type code and an update flag that starts out true.
 */
package com.dradenix.http.fdsapi.entity.cards;

import java.io.Serializable;

public class BaseCard implements Serializable {

    public boolean update = true;

    public int card_type;   // 卡片类型

}
