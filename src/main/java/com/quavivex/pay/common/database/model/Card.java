/*
 * ObjectBox entity for a card: an id, the card text, a status and a Baby that is kept as JSON
 * text.
 */
package com.quavivex.pay.common.database.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavivex.pay.common.model.Baby;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
/**
 * 卡信息
 */
public class Card {
    @Id
    public long id;

    public String card;

    /**
     * Fastjson reads and writes this field under the key card_status, but the stored property is
     * still named status.
     */
    @JSONField(name = "card_status")
    public int status;

    public Baby baby;

    @Override
    public String toString() {
        return "Card{" +
                "id=" + id +
                ", card='" + card + '\'' +
                ", status=" + status +
                ", baby=" + baby +
                '}';
    }
}
