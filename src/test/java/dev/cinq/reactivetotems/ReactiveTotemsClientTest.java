/*
 * Checks the totem mod end to end through Main.run: each test paints a 16x16 totem, ticks it in a
 * world set by words, and compares pixels of the returned items atlas.
 */
package dev.cinq.reactivetotems;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class ReactiveTotemsClientTest {
    /**
     * Opaque gold for rows 0 to 13, green for rows 14 and 15.
     */
    private static NativeImage totem() {
        NativeImage image = new NativeImage(16, 16);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) image.setPixel(x, y, y < 14 ? 0xffd8a040 : 0xff30a060);
        return image;
    }

    /**
     * Maps sprite to atlas coordinates: with X 8, Y 4 and PADDING 1, sprite (0, 0) reads atlas (9,
     * 5).
     */
    private static int at(NativeImage atlas, int x, int y) { return atlas.getPixel(Main.X + Main.PADDING + x, Main.Y + Main.PADDING + y); }

    @Test
    void tickRedrawsOnlyTheTotemsAreaOfTheAtlas() throws Exception {
        // ticks=0 runs no tick; the other run gets the default 300.
        NativeImage before = Main.run(totem(), "ticks=0"), after = Main.run(totem());
        assertNotEquals(at(before, 15, 15), at(after, 15, 15));
        // Copies the untouched totem back over the sprite area, so equal arrays prove nothing
        // outside it changed.
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) after.setPixel(Main.X + Main.PADDING + x, Main.Y + Main.PADDING + y, at(before, x, y));
        assertArrayEquals(before.getPixels(), after.getPixels());
    }

    @Test
    void worldTintsTheTotem() throws Exception {
        int day = at(Main.run(totem()), 2, 2), nether = at(Main.run(totem(), "nether"), 2, 2);
        assertTrue((nether >> 8 & 255) / (float) (nether >> 16 & 255) < (day >> 8 & 255) / (float) (day >> 16 & 255)); // gold turns orange
        int arc = at(Main.run(totem(), "thunder"), 7, 2);
        assertTrue((arc & 255) > (arc >> 16 & 255)); // a cyan arc
    }

    @Test
    void lowHealthLightsTheEyesAndCracks() throws Exception {
        NativeImage hurt = Main.run(totem(), "health=4"), healthy = Main.run(totem(), "health=20");
        assertTrue((at(hurt, 5, 5) & 255) > 100 && (at(healthy, 5, 5) & 255) < 100); // a glowing eye
        assertTrue((at(hurt, 8, 13) >> 16 & 255) < (at(healthy, 8, 13) >> 16 & 255)); // a crack
    }

    @Test
    void thunderThenUnderwaterThenNetherThenEndThenNightWins() throws Exception {
        String[][] worlds = {{"thunder", "underwater", "nether", "night"}, {"underwater", "nether", "night"}, {"nether", "night"}, {"end", "night"}};
        // The first word alone must match the whole list, so it outranks the rest.
        for (String[] words : worlds) assertArrayEquals(Main.run(totem(), words[0]).getPixels(), Main.run(totem(), words).getPixels(), words[0]);
    }

    @Test
    void noWorldLeavesTheAtlasUntouched() throws Exception {
        // menu leaves player and level null on every tick; the atlas must equal one never ticked.
        assertArrayEquals(Main.run(totem(), "ticks=0").getPixels(), Main.run(totem(), "menu").getPixels());
    }

    @Test
    void reloadedSpriteIsCopiedAfresh() throws Exception {
        // Runs the normal totem first, then one with pixel (0, 0) zeroed, which must show.
        Main.run(totem());
        NativeImage hollow = totem();
        hollow.setPixel(0, 0, 0);
        assertEquals(0, at(Main.run(hollow), 0, 0));
    }
}
