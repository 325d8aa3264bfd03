package com.brirador.neuron.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

import com.brirador.io.SerialUtils;

/** The level 2 screen's colours: per price tier, the user's own quotes apart, kept in the config store. */
public class Level2BeanTest {

    @Test
    public void tierColoursFallBackToTheDefaultsAndSurviveStoring() {
        Level2Bean bean = new Level2Bean();
        assertEquals(new Color(255, 190, 25), bean.getLevel2MyBackgroundColor());
        assertEquals(Color.BLACK, bean.getLevel2MyForegroundColor());
        assertEquals(6, bean.getLevel2TierCount());
        assertEquals(new Color(0, 48, 99), bean.getLevel2BackgroundColor(9));   // past the last tier
        bean.setLevel2BackgroundColors(new Color[] {Color.RED, null, Color.BLUE});
        bean.setLevel2MyBackgroundColor(Color.GREEN);
        bean.setLevel2MyBackgroundColor(null);
        assertEquals(3, bean.getLevel2TierCount());
        assertEquals(new Color(16, 142, 254), bean.getLevel2BackgroundColor(1)); // unset tier: its default

        Level2Bean back = (Level2Bean) SerialUtils.toObject(SerialUtils.toByteArray(bean));
        assertEquals(Color.RED, back.getLevel2BackgroundColor(0));
        assertEquals(Color.BLUE, back.getLevel2BackgroundColor(5));
        assertEquals(Color.GREEN, back.getLevel2MyBackgroundColor());
    }
}
