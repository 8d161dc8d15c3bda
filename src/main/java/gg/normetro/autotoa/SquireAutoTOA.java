package gg.normetro.autotoa;

import toa.tasks.LootTracker;
import toa.tasks.PriceReportSender;
import toa.tasks.TileOverlay;
import toa.tasks.NpcOverlay;
import toa.tasks.ObjectOverlay;
import toa.tasks.ProjectileOverlay;
import toa.tasks.HighlightOverlay;
import toa.tasks.TileMarkerOverlay;
import toa.tasks.TextOverlay;
import toa.tasks.EnterNextPathTask;
import toa.tasks.PreventLogoutTask;
import toa.tasks.GrabPickaxeTask;
import toa.tasks.LightPuzzleTask;
import toa.tasks.SpecialAttackTask;
import toa.tasks.ClearObstacleTask;
import toa.tasks.PickupLootTask;
import toa.tasks.TumekenPrayerHandler;
import toa.tasks.BabaPrayerHandler;
import toa.tasks.BoulderDashTask;
import toa.tasks.RedXCycleTask;
import toa.tasks.AttackBabaTask;
import toa.tasks.AttackBaboonsTask;
import toa.tasks.DodgeBoulderTask;
import toa.tasks.DodgeFloorTilesTask;
import toa.tasks.MoveNextToRubbleTask;
import toa.tasks.ResetRoomTask;
import toa.tasks.BabboonPrayerHandler;
import toa.tasks.PillarVentTask;
import toa.tasks.BaboonDodgeTask;
import toa.tasks.LootingChestTask;
import toa.tasks.StandbyTask;
import toa.tasks.TeleportTask;
import toa.tasks.RespawnTask;
import toa.tasks.ConsumeTask;
import toa.tasks.DrinkAmbrosiaTask;
import toa.tasks.DrinkBrewTask;
import toa.tasks.DrinkPotionTask;
import toa.tasks.HealTask;
import toa.tasks.WaitForPrayerTask;
import toa.tasks.FillerTask;
import toa.tasks.DropSuppliesTask;
import toa.tasks.EatFoodTask;
import toa.tasks.CurePoisonVenomTask;
import toa.tasks.SmellingSaltsTask;
import toa.tasks.SunKerisTask;
import toa.tasks.AkkhaPrayerTask;
import toa.tasks.AkkhaPrepTask;
import toa.tasks.AttackAkkhaShadow;
import toa.tasks.AkkhaCleanupTask;
import toa.tasks.LureAkkhaToQuadrant;
import toa.tasks.SolveMemoryPuzzle;
import toa.tasks.AkkhaSkipDpsTask;
import toa.tasks.AkkhaButterflyTask;
import toa.tasks.WardenP2Task;
import toa.tasks.MirrorTask;
import toa.tasks.SkipTask;
import toa.tasks.WaitTask;
import toa.tasks.ReturnTask;
import toa.tasks.WardenP1Task;
import toa.tasks.AttackSkulls;
import toa.tasks.DodgeBaBaBoulder;
import toa.tasks.LightningDodgeTask;
import toa.tasks.TileDodgeTask;
import toa.tasks.TaskUtil;
import toa.tasks.AttackZebakTask;
import toa.tasks.AvoidBloodCloudTask;
import toa.tasks.BoulderClearTask;
import toa.tasks.DodgePoisonTask;
import toa.tasks.DodgeWaveTask;
import toa.tasks.EscapeWaterTask;
import toa.tasks.MoveOffPoisonTask;
import toa.tasks.MoveToCenterTask;
import toa.tasks.ZebakPrayerTask;
import toa.tasks.RunningWaterTask;
import toa.tasks.AttackMageScarabTask;
import toa.tasks.MeleeScarabAttackTask;
import toa.tasks.SwarmMedicAttackTask;
import toa.tasks.SwarmAttackTask;
import toa.tasks.KeepAliveTask;
import toa.tasks.ResetTask;
import toa.tasks.EggKillTask;
import toa.tasks.KephriPrayerTask;
import toa.tasks.DungAvoidTask;
import toa.tasks.BestSpotTask;
import toa.tasks.LightPuzzleTask2;
import toa.tasks.MatchPuzzleTask;
import toa.tasks.ObeliskTask;
import toa.tasks.PressureOrderTask;
import toa.tasks.ReadyCheckTask;
import toa.tasks.PuzzleProgressTask;
import toa.tasks.PuzzlePrayerHandler;
import toa.tasks.BoulderPrayerTask;
import toa.tasks.DodgeUfoTask;
import toa.tasks.MoveToChargeSpotTask;
import toa.tasks.WardenPrepTask;
import toa.tasks.ClaimSupplies;
import toa.tasks.DecantPotions;
import toa.tasks.WithdrawSupplies;
import toa.tasks.EnterRaidTask;
import toa.tasks.DeathItemsTask;
import toa.tasks.ExtraTask;
import toa.tasks.TeleportToRaidTask;
import toa.tasks.EnterToaTask;
import toa.tasks.WorldHopTask;
import toa.tasks.BankTask;
import toa.tasks.LogoutTask;
import toa.tasks.GraphicsTracker;
import toa.tasks.NpcTracker;
import toa.tasks.ScanState;
import toa.tasks.RoomState;
import toa.tasks.ChestListener;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.autotoa.overlay.debug.DebugOverlay;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

@SquireUtil
@PluginDescriptor(name = "Corvid Auto TOA", description = "Different helpers/automation for TOA", enabledByDefault = false)
public class SquireAutoTOA extends SquirePlugin {
	private static final Set<Integer> lootItemIds;
	private boolean ready, running;
	private boolean active = false;
	private int tier = 50, lastTurnTick, prefixMatchCount, streakCount, containsMatchCount;

	public int getContainsMatchCount() {
		return this.containsMatchCount;
	}

	public void resetState() {
		this.setTier(30);
		this.setRunning(false);
	}

	public boolean isRunning() {
		return this.running;
	}

	@Provides
	TOAConfig provideConfig(ConfigManager configManager) {
		return configManager.getConfig(TOAConfig.class);
	}

	public boolean isReady() {
		return this.ready;
	}

	public void setReady(final boolean ready) {
		this.ready = ready;
	}

	public int getTier() {
		return this.tier;
	}

	public void setTier(final int tier) {
		this.tier = tier;
	}

	public int getStreakCount() {
		return this.streakCount;
	}

	public int getPrefixMatchCount() {
		return this.prefixMatchCount;
	}

	@Override
	protected Class<?>[] tasks() {
		return new Class<?>[]{ DeathItemsTask.class, EnterRaidTask.class, TeleportToRaidTask.class, EnterToaTask.class, WorldHopTask.class, BankTask.class, SunKerisTask.class, PillarVentTask.class,
				ResetRoomTask.class, BaboonDodgeTask.class, BabboonPrayerHandler.class, BoulderDashTask.class, MoveNextToRubbleTask.class, DodgeFloorTilesTask.class, AttackBabaTask.class,
				AttackBaboonsTask.class, DodgeBoulderTask.class, BabaPrayerHandler.class, RedXCycleTask.class, RunningWaterTask.class, AttackZebakTask.class, BoulderClearTask.class,
				DodgeWaveTask.class, EscapeWaterTask.class, MoveOffPoisonTask.class, ZebakPrayerTask.class, DodgePoisonTask.class, AvoidBloodCloudTask.class, MoveToCenterTask.class,
				MatchPuzzleTask.class, PressureOrderTask.class, ReadyCheckTask.class, LightPuzzleTask2.class, ObeliskTask.class, PuzzlePrayerHandler.class, PuzzleProgressTask.class, ResetTask.class,
				StandbyTask.class, KephriPrayerTask.class, SwarmMedicAttackTask.class, BestSpotTask.class, SwarmAttackTask.class, AttackMageScarabTask.class, MeleeScarabAttackTask.class,
				DungAvoidTask.class, KeepAliveTask.class, EggKillTask.class, LightPuzzleTask.class, GrabPickaxeTask.class, AkkhaPrepTask.class, AkkhaPrayerTask.class, AttackAkkhaShadow.class,
				LureAkkhaToQuadrant.class, SolveMemoryPuzzle.class, AkkhaButterflyTask.class, AkkhaCleanupTask.class, AkkhaSkipDpsTask.class, EnterNextPathTask.class, ClaimSupplies.class,
				WithdrawSupplies.class, PreventLogoutTask.class, TeleportTask.class, EatFoodTask.class, SmellingSaltsTask.class, DrinkPotionTask.class, DrinkBrewTask.class, WaitForPrayerTask.class,
				RespawnTask.class, DrinkAmbrosiaTask.class, DropSuppliesTask.class, CurePoisonVenomTask.class, HealTask.class, ConsumeTask.class, MoveToChargeSpotTask.class, DodgeUfoTask.class,
				BoulderPrayerTask.class, SpecialAttackTask.class, WardenPrepTask.class, WardenP2Task.class, WardenP1Task.class, MirrorTask.class, ClearObstacleTask.class, SkipTask.class,
				WaitTask.class, ReturnTask.class, AttackSkulls.class, TileDodgeTask.class, TaskUtil.class, PickupLootTask.class, TumekenPrayerHandler.class, LightningDodgeTask.class, DodgeBaBaBoulder.class,
				LootingChestTask.class, ExtraTask.class, DecantPotions.class, FillerTask.class, LogoutTask.class };
	}

	public int getRaidVarp() {
		return Vars.getVarp(1683);
	}

	public NPC findNearestNpc() {
		return NPCs.getNearest(this.getRaidVarp());
	}

	public boolean hasMatchingNearestNpc(final Predicate<NPC> predicate) {
		final NPC npc = this.findNearestNpc();
		return npc != null && predicate.and(npc1 -> !npc1.isDead()).test(npc);
	}

	public boolean isNearestNpcAnyOf(final int... ids) {
		return this.hasMatchingNearestNpc(npc -> {
			for (int id : ids) {
				if (id == npc.getId()) {
					return true;
				}
			}
			return false;
		});
	}

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private LootTracker lootTracker;

	@Inject
	private GraphicsTracker graphicsTracker;

	@Inject
	private ScanState scanState;

	@Inject
	private RoomState roomState;

	@Inject
	private TOAConfig config;

	@Inject
	private NpcTracker npcTracker;

	@Inject
	private EventBus eventBus;

	@Inject
	private HighlightOverlay highlightOverlay;

	@Inject
	private TileOverlay tileOverlay;

	@Inject
	private TextOverlay textOverlay;

	@Inject
	private NpcOverlay npcOverlay;

	@Inject
	private TileMarkerOverlay worldOverlay;

	@Inject
	private ProjectileOverlay projectileOverlay;

	@Inject
	private ObjectOverlay objectOverlay;

	@Inject
	private DebugOverlay debugOverlay;

	@Inject
	private ChestListener chestListener;

	@Inject
	private ConfigManager configManager;

	@Override
	protected void onStart() {
		try {
			this.ready = false;
			this.active = false;
			this.running = false;
			this.prefixMatchCount = 0;
			this.streakCount = 0;
			this.containsMatchCount = 0;
			this.scanState.reset();
			this.graphicsTracker.reset();
			this.roomState.reset();
			this.npcTracker.reset();
			this.eventBus.register(this.scanState);
			this.eventBus.register(this.roomState);
			this.eventBus.register(this.npcTracker);
			this.eventBus.register(this.graphicsTracker);
			this.eventBus.register(this.lootTracker);
			this.eventBus.register(this.chestListener);
			this.overlayManager.add(this.highlightOverlay);
			this.overlayManager.add(this.tileOverlay);
			this.overlayManager.add(this.worldOverlay);
			this.overlayManager.add(this.projectileOverlay);
			this.overlayManager.add(this.npcOverlay);
			this.overlayManager.add(this.objectOverlay);
			this.overlayManager.add(this.debugOverlay);
			this.overlayManager.add(this.textOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	protected void onStop() {
		this.eventBus.unregister(this.scanState);
		this.eventBus.unregister(this.roomState);
		this.eventBus.unregister(this.npcTracker);
		this.eventBus.unregister(this.graphicsTracker);
		this.eventBus.unregister(this.lootTracker);
		this.eventBus.unregister(this.chestListener);
		this.overlayManager.remove(this.highlightOverlay);
		this.overlayManager.remove(this.tileOverlay);
		this.overlayManager.remove(this.worldOverlay);
		this.overlayManager.remove(this.projectileOverlay);
		this.overlayManager.remove(this.npcOverlay);
		this.overlayManager.remove(this.objectOverlay);
		this.overlayManager.remove(this.debugOverlay);
		this.overlayManager.remove(this.textOverlay);
	}

	public void setRunning(final boolean running) {
		this.running = running;
	}

	public int getLastTurnTick() {
		return this.lastTurnTick;
	}

	public void setLastTurnTick(final int lastTurnTick) {
		this.lastTurnTick = lastTurnTick;
	}

	@Subscribe
	public void onLootReceived(final LootReceived lootReceived) {
		if (!lootReceived.getName().contains(decodedStrings[3])) {
			return;
		}
		final int value = Static.getClient().getVarbitValue(14380);
		final Collection<ItemStack> items = lootReceived.getItems();
		PriceReportSender.sendPriceReport(items.stream().filter(stack -> lootItemIds.contains(Integer.valueOf(stack.getId()))).findFirst().orElse(null), items, String.valueOf(value),
				this.config.anonymize());
	}

	@Subscribe
	public void onChatMessage(final ChatMessage event) {
		if (event.getMessage().startsWith(decodedStrings[0])) {
			++this.prefixMatchCount;
			this.streakCount = 0;
		}
		if (event.getMessage().contains(decodedStrings[1])) {
			++this.containsMatchCount;
			this.streakCount = 0;
		}
		if (event.getMessage().contains(decodedStrings[2])) {
			++this.streakCount;
		}
	}
	
	// Consumes (mutes) any sound effect whose id is in soundIds
	@Subscribe
	public void onSoundEffect(SoundEffectPlayed soundEffectPlayed) {
		if(soundIds.contains(soundEffectPlayed.getSoundId())) {
			soundEffectPlayed.consume();
		}
	}
	
	private static final Set<Integer> soundIds;
	
	
	private static String[] decodedStrings;
	private static int[] constants;
	
	private static String decryptBlowfish(String data, String key) {
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[4], skeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
	
	private static String decryptDes(String data, String key) {
		try {
			SecretKeySpec SecretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[4], SecretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	static {
		initConstants();
		initStrings();
		soundIds =   ImmutableSet.of(constants[100], constants[101], constants[102], constants[103], constants[104], constants[105], new Integer[]{constants[106],
				constants[107], constants[108], constants[109], constants[110], constants[111], constants[112], constants[113], constants[114], constants[115],
				constants[116], constants[117], constants[118], constants[119], constants[120], constants[121], constants[122], constants[123], constants[124],
				constants[125], constants[126]});
		lootItemIds = ImmutableSet.of(constants[127], constants[128], constants[129], constants[130], constants[131], constants[132], new Integer[]{constants[133]});
	}
	
	private static void initStrings() {
		decodedStrings = new String[constants[6]];
		decodedStrings[0] = decryptBlowfish("Mm9OTVMl/rzDF8izQKZJ2vOGoJIQvRMJmoPjb0YKfVU=", "OBvyC");
		decodedStrings[1] = decryptDes("jAmjbggCfM82iBY6nwHdsLNh/wgoRkfH", "rNGEn");
		decodedStrings[2] = decryptDes("qJi2eOROe79DQBgaXVuMMg==", "viubB");
		decodedStrings[3] = decryptDes("YEFB0jQC76U=", "DBIXp");
	}
	
	private static void initConstants() {
		constants = new int[134];
		constants[0] = 0;
		constants[1] = 50;
		constants[2] = 97;
		constants[3] = 1;
		constants[4] = 2;
		constants[5] = 3;
		constants[6] = 4;
		constants[7] = 5;
		constants[8] = 6;
		constants[9] = 7;
		constants[10] = 8;
		constants[11] = 9;
		constants[12] = 10;
		constants[13] = 11;
		constants[14] = 12;
		constants[15] = 13;
		constants[16] = 14;
		constants[17] = 15;
		constants[18] = 16;
		constants[19] = 17;
		constants[20] = 18;
		constants[21] = 19;
		constants[22] = 20;
		constants[23] = 21;
		constants[24] = 22;
		constants[25] = 23;
		constants[26] = 24;
		constants[27] = 25;
		constants[28] = 26;
		constants[29] = 27;
		constants[30] = 28;
		constants[31] = 29;
		constants[32] = 30;
		constants[33] = 31;
		constants[34] = 32;
		constants[35] = 33;
		constants[36] = 34;
		constants[37] = 35;
		constants[38] = 36;
		constants[39] = 37;
		constants[40] = 38;
		constants[41] = 39;
		constants[42] = 40;
		constants[43] = 41;
		constants[44] = 42;
		constants[45] = 43;
		constants[46] = 44;
		constants[47] = 45;
		constants[48] = 46;
		constants[49] = 47;
		constants[50] = 48;
		constants[51] = 49;
		constants[52] = 51;
		constants[53] = 52;
		constants[54] = 53;
		constants[55] = 54;
		constants[56] = 55;
		constants[57] = 56;
		constants[58] = 57;
		constants[59] = 58;
		constants[60] = 59;
		constants[61] = 60;
		constants[62] = 61;
		constants[63] = 62;
		constants[64] = 63;
		constants[65] = 64;
		constants[66] = 65;
		constants[67] = 66;
		constants[68] = 67;
		constants[69] = 68;
		constants[70] = 69;
		constants[71] = 70;
		constants[72] = 71;
		constants[73] = 72;
		constants[74] = 73;
		constants[75] = 74;
		constants[76] = 75;
		constants[77] = 76;
		constants[78] = 77;
		constants[79] = 78;
		constants[80] = 79;
		constants[81] = 80;
		constants[82] = 81;
		constants[83] = 82;
		constants[84] = 83;
		constants[85] = 84;
		constants[86] = 85;
		constants[87] = 86;
		constants[88] = 87;
		constants[89] = 88;
		constants[90] = 89;
		constants[91] = 90;
		constants[92] = 91;
		constants[93] = 92;
		constants[94] = 93;
		constants[95] = 94;
		constants[96] = 95;
		constants[97] = 96;
		constants[98] = -(~0x790 & 0x2fbd) & (~0x5140 & 0x7fff);
		constants[99] = ~0x5d2 & 0x3dfe;
		constants[100] = -(~0x3c0 & 0x27d6) & (~0x1008 & 0x3e9f);
		constants[101] = ~0x5001 & 0x5a81;
		constants[102] = -(~0x4882 & 0x6897) & (~0x4102 & 0x6b7e);
		constants[103] = ~0x482 & 0xeff;
		constants[104] = -(~0x23a2 & 0x37a3) & (~0x6081 & 0x7eef);
		constants[105] = ~0x1081 & 0x1afd;
		constants[106] = -(~0x2c40& 0x6d7d) & (~0x2440 & 0x6ffd);
		constants[107] = ~0x3091 & 0x3af7;
		constants[108] = -(~0x25e & 0x76df) & (~0x108 & 0x7fff);
		constants[109] = -(~0x62a5 & 0x73af) & (~0x2480 & 0x3fff);
		constants[110] = ~0x2041 & 0x27ff;
		constants[111] = -(~0xa58 & 0x6fd9) & (~0x1014 & 0x7ffe);
		constants[112] = ~0x4581 & 0x4fed;
		constants[113] = -(~0x48ba & 0x59bb) & (~0x80 & 0x1bff);
		constants[114] = ~0x7570 & 0x7ff3;
		constants[115] = -(~0x260 & 0x3775) & (~0x80 & 0x3fff);
		constants[116] = -(~0x5068 & 0x75e9) & (~0x5008 & 0x7ffb);
		constants[117] = ~0x418a & 0x4bff;
		constants[118] = -(~0x1039 & 0x753b) & (~0x8a & 0x6fff);
		constants[119] = -(~0x42 & 0x75d7) & (~0x0& 0x7ffd);
		constants[120] = -(~0xc2c & 0x2dad) & (~0x1412 & 0x3fff);
		constants[121] = ~0x5585 & 0x5fff;
		constants[122] = ~0x4080 & 0x4af8;
		constants[123] = -(~0x151 & 0x61d3) & (~0x1500 & 0x7fff);
		constants[124] = -(~0x831 & 0x793b) & (~0x4 & 0x7fff);
		constants[125] = -(~0x286a & 0x686f) & (~0x100 & 0x4ff5);
		constants[126] = -(~0xa60 & 0x7be1) & (~0x8 & 0x7bef);
		constants[127] = ~0x1114 & 0x777f;
		constants[128] = ~0x1808 & 0x7d7f;
		constants[129] = -(~0x1308 & 0x1779) & (~0x102 & 0x6fff);
		constants[130] = ~0x1836 & 0x7db7;
		constants[131] = -(~0x3a64 & 0x3e7d) & (~0x1101 & 0x7f79);
		constants[132] = ~0x10a0 & 0x7afd;
		constants[133] = -(~0x880 & 0x1d82) & (~0xa0 & 0x7ffb);
	}
}
