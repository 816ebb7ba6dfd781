// Stand-in for the game client's start: builds a world from words, loads the mod, ticks it.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public final class Main {
    /** Where the totem's sprite lies in the items atlas. */
    public static final int X = 8, Y = 4, PADDING = 1;

    /** Arguments: the totem PNG to read, the PNG to write, then the words for the world. */
    public static void main(String[] args) throws Exception {
        // The game's main parses launch options and starts the client; this one converts a PNG
        // through run instead.
        var png = ImageIO.read(new File(args[0]));
        NativeImage totem = new NativeImage(png.getWidth(), png.getHeight());
        for (int y = 0; y < png.getHeight(); y++) for (int x = 0; x < png.getWidth(); x++) totem.setPixel(x, y, png.getRGB(x, y));
        NativeImage atlas = run(totem, Arrays.copyOfRange(args, 2, args.length));
        png.setRGB(0, 0, png.getWidth(), png.getHeight(), atlas.getPixels(), X + PADDING + (Y + PADDING) * atlas.getWidth(), atlas.getWidth());
        ImageIO.write(png, "png", new File(args[1]));
        Minecraft game = Minecraft.getInstance();
        System.out.println((game.level == null ? "no world" : game.level + ", " + game.player) + ": wrote " + args[1]);
    }

    /** Ticks the mod in the world of the words; returns the items atlas' texture. */
    public static NativeImage run(NativeImage totem, String... words) throws Exception {
        NativeImage texture = new NativeImage(2 * X + totem.getWidth(), 2 * Y + totem.getHeight());
        RenderSystem.getDevice().createCommandEncoder().writeToTexture(texture, totem, 0, 0, X + PADDING, Y + PADDING);
        Minecraft game = Minecraft.getInstance();
        game.getAtlasManager().atlases.put(AtlasIds.ITEMS, new TextureAtlas(texture,
                Map.of(Identifier.withDefaultNamespace("item/totem_of_undying"), new TextureAtlasSprite(new SpriteContents(totem), X, Y, PADDING))));
        List<String> world = List.of(words);
        int ticks = 300;
        float health = 20;
        for (String word : words) {
            if (word.startsWith("ticks=")) ticks = Integer.parseInt(word.substring(6));
            if (word.startsWith("health=")) health = Float.parseFloat(word.substring(7));
        }
        boolean inWorld = !world.contains("menu");
        game.player = inWorld ? new Minecraft.LocalPlayer(world.contains("underwater"), health) : null;
        // A new bus per run; the game posts tick events on the shared NeoForge.EVENT_BUS.
        IEventBus bus = BusBuilder.builder().build();
        // As NeoForge does: constructs a client @Mod, registers its client @EventBusSubscriber.
        Class<?> type = Class.forName("dev.cinq.reactivetotems.ReactiveTotemsClient");
        Mod mod = type.getAnnotation(Mod.class);
        EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
        // Builds the mod anew on every run, where the game constructs it once at startup.
        if (List.of(mod.dist()).contains(Dist.CLIENT)) type.getConstructor().newInstance();
        if (subscriber.modid().equals(mod.value()) && List.of(subscriber.value()).contains(Dist.CLIENT)) bus.register(type);
        for (int tick = 1; tick <= ticks; tick++) {
            game.level = inWorld ? new Minecraft.ClientLevel(world.contains("nether") ? Level.NETHER : world.contains("end") ? Level.END : Level.OVERWORLD,
                    world.contains("thunder"), world.contains("night") ? 11 : 0, tick) : null;
            bus.post(new ClientTickEvent.Post());
        }
        return texture;
    }
}
