/*
 * Recolours the totem of undying sprite in the item texture atlas on each client tick, based on
 * the weather, the dimension, whether the player is underwater, sky darkness and the player's
 * health. tick caches a copy of the sprite's pixels, picks target colours for the current
 * situation, eases the static fields toward them, then calls render and uploads the result into
 * the atlas. render always starts from the cached copy, so effects from earlier ticks never build
 * up. The static fields carry state from one tick to the next.
 */
package dev.cinq.reactivetotems;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.cinq.reactivetotems.mixin.SpriteContentsAccessor;
import dev.cinq.reactivetotems.mixin.TextureAtlasSpriteAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@Mod(value = ReactiveTotemsClient.MOD_ID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = ReactiveTotemsClient.MOD_ID, value = Dist.CLIENT)
public final class ReactiveTotemsClient {
    public static final String MOD_ID = "reactive_totems";
    private static final Identifier TOTEM = Identifier.withDefaultNamespace("item/totem_of_undying");

    /**
     * Cached sprite and its pixel snapshot, indexed x + y * width; render reads the top byte of
     * each entry as alpha.
     */
    private static TextureAtlasSprite sprite;
    private static int[] original;

    /**
     * Eased effect state: red, green and blue are colour multipliers where 1 means no tint; the
     * other four are weights from 0 to 1.
     */
    private static float red = 1, green = 1, blue = 1, darken, damage, electric, underwater;
    /**
     * Channels from 0 to 255 are kept as floats so they can ease smoothly; the start values match
     * the default targets in tick.
     */
    private static float eyeR = 255, eyeG = 40, eyeB = 40;
    private static float crackR = 107, crackG = 41, crackB = 25;
    private static float accentR = 42, accentG = 154, accentB = 104;
    private static long animationTick;

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) { tick(Minecraft.getInstance()); }

    private static void tick(Minecraft client) {
        // Outside a world there is no player or level to react to, so nothing is drawn.
        if (client.player == null || client.level == null) return;
        TextureAtlas atlas = client.getAtlasManager().getAtlasOrThrow(AtlasIds.ITEMS);
        TextureAtlasSprite current = atlas.getSprite(TOTEM);
        NativeImage image = ((SpriteContentsAccessor) (Object) current.contents()).reactiveTotems$getOriginalImage();
        // A new sprite object or a different size means the atlas was rebuilt, so the snapshot is
        // taken again; a 16x16 sprite needs 256 entries.
        if (current != sprite || original == null || original.length != image.getWidth() * image.getHeight()) {
            sprite = current;
            original = new int[image.getWidth() * image.getHeight()];
            for (int y = 0; y < image.getHeight(); y++)
                for (int x = 0; x < image.getWidth(); x++) original[x + y * image.getWidth()] = image.getPixel(x, y);
        }
        // The defaults are neutral targets. Only the first matching branch applies, so thunder
        // takes priority over underwater, the Nether, the End and a dark sky.
        float tr = 1, tg = 1, tb = 1, td = 0, te = 0, tw = 0;
        float er = 255, eg = 40, eb = 40, cr = 107, cg = 41, cb = 25, xr = 42, xg = 154, xb = 104;
        if (client.level.isThundering()) {
            tr = 1.03f; tg = 1.04f; tb = 0.96f; te = 1; er = 85; eg = 244; eb = 255; cr = 57; cg = 233; cb = 255;
            xr = 45; xg = 225; xb = 238;
        } else if (client.player.isUnderWater()) {
            tr = 0.68f; tg = 0.92f; tb = 0.92f; td = 0.05f; tw = 1; er = 53; eg = 233; eb = 255; cr = 22; cg = 139; cb = 154;
            xr = 25; xg = 190; xb = 218;
        } else if (client.level.dimension() == Level.NETHER) {
            tr = 0.88f; tg = 0.61f; tb = 0.42f; td = 0.13f; er = 255; eg = 106; eb = 22; cr = 124; cg = 40; cb = 20;
            xr = 222; xg = 67; xb = 27;
        } else if (client.level.dimension() == Level.END) {
            tr = 0.88f; tg = 0.72f; tb = 0.98f; td = 0.1f; er = 194; eg = 60; eb = 255; cr = 113; cg = 48; cb = 142;
            xr = 139; xg = 65; xb = 190;
        } else if (client.level.getSkyDarken() > 7) {
            tr = 0.84f; tg = 0.84f; tb = 0.78f; td = 0.1f; er = 255; eg = 212; eb = 42; xr = 31; xg = 108; xb = 83;
        }
        // Math.max keeps a max health of zero from causing a division by zero.
        float health = client.player.getHealth() / Math.max(1, client.player.getMaxHealth());
        // The bounds are reversed, so health at 0.55 or above gives 0, at 0.45 or below gives 1,
        // and 0.5 gives 0.5.
        float targetDamage = smoothstep(0.55f, 0.45f, health);
        // Each value moves 6.5% of the remaining gap per tick. For example, red heading from 1 to
        // 0.68 becomes 0.9792 after one tick. damage uses 0.085, so it reacts faster.
        red = approach(red, tr, 0.065f); green = approach(green, tg, 0.065f); blue = approach(blue, tb, 0.065f);
        darken = approach(darken, td, 0.065f); damage = approach(damage, targetDamage, 0.085f);
        electric = approach(electric, te, 0.065f); underwater = approach(underwater, tw, 0.065f);
        eyeR = approach(eyeR, er, 0.065f); eyeG = approach(eyeG, eg, 0.065f); eyeB = approach(eyeB, eb, 0.065f);
        crackR = approach(crackR, cr, 0.065f); crackG = approach(crackG, cg, 0.065f); crackB = approach(crackB, cb, 0.065f);
        accentR = approach(accentR, xr, 0.065f); accentG = approach(accentG, xg, 0.065f); accentB = approach(accentB, xb, 0.065f);
        animationTick = client.level.getGameTime();
        render(image);
        // The image is written at the sprite's atlas position shifted by its padding, so it lands
        // on the pixels the sprite actually uses.
        int padding = ((TextureAtlasSpriteAccessor) (Object) sprite).reactiveTotems$getPadding();
        RenderSystem.getDevice().createCommandEncoder().writeToTexture(atlas.getTexture(), image, 0, 0, sprite.getX() + padding, sprite.getY() + padding);
    }

    private static void render(NativeImage image) {
        int w = image.getWidth(), h = image.getHeight();
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            // Fully transparent pixels are copied back unchanged.
            int c = original[x + y * w]; int a = c >>> 24; if (a == 0) { image.setPixel(x, y, c); continue; }
            int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            float lum = (r + g + b) / 765f;
            // The two tests cannot both pass, because g > 1.06r together with r > 0.96g would need
            // r > 1.0176r.
            boolean inlay = g > r * 1.06f && g > b * 1.08f;
            boolean gold = r > b * 1.35f && r > g * 0.96f;
            if (gold) {
                // In the neutral state every term is zero, so material is 1 and gold keeps its
                // colour apart from the multipliers.
                float envStrength = Math.min(1, Math.abs(red - 1) + Math.abs(green - 1) + Math.abs(blue - 1) + darken + underwater + electric);
                // Dark gold pixels lose more brightness than light ones: at lum 0 the factor is 1
                // - 0.4 * envStrength, and at lum 1 it is 1.
                float material = 1 - envStrength * (0.40f - lum * 0.40f);
                r = clamp((int)(r * red * (1 - darken) * material)); g = clamp((int)(g * green * (1 - darken) * material)); b = clamp((int)(b * blue * (1 - darken) * material));
                g = clamp((int)(g + 26 * lum * underwater)); b = clamp((int)(b + 42 * lum * underwater));
            } else if (inlay) {
                float strength = 0.5f + lum * 0.35f;
                // Inlay pixels keep 45% of their original value and take the rest from the accent
                // colour, which is scaled more strongly on lighter pixels.
                r = clamp((int)(r * 0.45f + accentR * strength * 0.72f)); g = clamp((int)(g * 0.45f + accentG * strength * 0.72f)); b = clamp((int)(b * 0.45f + accentB * strength * 0.72f));
            } else {
                r = clamp((int)(r * (1 - darken * 0.55f))); g = clamp((int)(g * (1 - darken * 0.55f))); b = clamp((int)(b * (1 - darken * 0.55f)));
            }
            // This adds a diagonal glint on every 29th position that moves one step every 3 game
            // ticks. floorMod keeps the result non-negative when the sum goes below zero.
            if (gold && Math.floorMod(x * 3 + y * 5 - (int)(animationTick / 3), 29) == 0) { r = clamp(r + 18); g = clamp(g + 15); b = clamp(b + 8); }
            image.setPixel(x, y, argb(a, r, g, b));
        }
        // pulse swings between 0.76 and 1. The eyes glow for low health or for lightning,
        // whichever is stronger.
        int eye = argb(255,(int)eyeR,(int)eyeG,(int)eyeB); float pulse = 0.88f + 0.12f * (float)Math.sin(animationTick * 0.16f); float glow = Math.min(1, Math.max(damage * 1.35f, electric * 0.92f) * pulse);
        int hotEye = blend(eye, 0xffffffff, 0.38f);
        // The fixed coordinates assume a 16x16 layout; paint skips any point that falls outside
        // the image or on a transparent pixel.
        int[][] cores = {{5,5},{6,5},{9,5},{10,5},{5,6},{6,6},{9,6},{10,6}};
        for (int[] p : cores) paint(image,p[0],p[1],hotEye,glow);
        int[][] halo = {{4,5},{7,5},{8,5},{11,5},{4,6},{7,6},{8,6},{11,6},{5,4},{6,4},{9,4},{10,4},{5,7},{6,7},{9,7},{10,7}};
        for (int[] p : halo) paint(image,p[0],p[1],eye,glow*0.42f);
        // Cracks are capped at 82% so the gold underneath still shows through.
        float crack = Math.min(0.82f, damage * 0.78f + electric * 0.34f);
        int crackColor = argb(255,(int)crackR,(int)crackG,(int)crackB);
        int[][] cracks = {{10,2},{10,3},{9,4},{10,6},{9,7},{8,8},{7,9},{8,10},{7,11},{8,12},{8,13}};
        for (int[] p : cracks) paint(image,p[0],p[1],crackColor,crack);
        // The edge colour is a lighter version of the crack colour, clamped so no channel goes
        // past 255.
        int edgeColor = argb(255,clamp((int)crackR+65),clamp((int)crackG+45),clamp((int)crackB+30));
        int[][] edges = {{11,3},{10,4},{10,7},{9,8},{8,9},{8,11},{9,12}};
        for (int[] p : edges) paint(image,p[0],p[1],edgeColor,crack*0.38f);
        // Arcs fade out with electric and stop being drawn once it drops to 0.05 or below.
        if (electric > 0.05f) {
            int[][] arcs = {{7,2},{8,3},{4,7},{3,8},{12,10},{11,11}};
            for (int[]p:arcs) paint(image,p[0],p[1],0xff5bf5ff,electric*0.52f);
        }
    }

    private static void paint(NativeImage image,int x,int y,int color,float amount){
        // Tiny amounts are skipped. Transparent pixels are never painted, so the sprite's outline
        // stays the same.
        if(amount<=0.01f || x<0||y<0||x>=image.getWidth()||y>=image.getHeight())return; int base=image.getPixel(x,y); if(base>>>24==0)return; image.setPixel(x,y,blend(base,color,Math.min(1,amount)));
    }
    /**
     * approach is one step of exponential easing, and smoothstep clamps t to the range 0 to 1
     * before applying the cubic curve.
     */
    private static float approach(float v,float t,float s){return v+(t-v)*s;} private static float smoothstep(float a,float b,float x){float t=Math.max(0,Math.min(1,(x-a)/(b-a)));return t*t*(3-2*t);}    
    /**
     * Each channel, alpha included, is interpolated linearly and then truncated to an int.
     */
    private static int blend(int a,int b,float t){int aa=a>>>24,ar=(a>>16)&255,ag=(a>>8)&255,ab=a&255,ba=b>>>24,br=(b>>16)&255,bg=(b>>8)&255,bb=b&255;return argb((int)(aa+(ba-aa)*t),(int)(ar+(br-ar)*t),(int)(ag+(bg-ag)*t),(int)(ab+(bb-ab)*t));}
    /**
     * argb expects each channel to already be in the range 0 to 255, which is why the callers
     * clamp their values first.
     */
    private static int argb(int a,int r,int g,int b){return (a<<24)|(r<<16)|(g<<8)|b;} private static int clamp(int v){return Math.max(0,Math.min(255,v));}
}
