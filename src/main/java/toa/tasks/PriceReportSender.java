/*
 * Fills a ValueMap with the unique's id, the item ids, their quantities and the raid level, adding
 * the player's name only when anonymize is false, then posts its string form in one blocking call
 * whose failures are only logged.
 */
package toa.tasks;

import gg.normetro.client.util.Log;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Collection;

import net.runelite.client.game.ItemStack;
import net.unethicalite.client.Static;

// Sends the report of a raid's loot to the report server whose address the setting holds.
// With no address set it sends nothing.
public class PriceReportSender
{
	public static final String ADDRESS_SETTING = "toa.report.address";

	public static void sendPriceReport(ItemStack unique, Collection<ItemStack> items, String raidLevel, boolean anonymize)
	{
		String address = System.getProperty(ADDRESS_SETTING, "");
		if (address.isEmpty())
		{
			return;
		}

		ValueMap report = new ValueMap();
		// A raid with no unique sends null under this key.
		report.put("unique", unique == null ? null : unique.getId());
		report.put("items", items.stream().map(ItemStack::getId).toArray(Integer[]::new));
		// Both arrays stream the same collection in order, so items[i] and quantities[i] describe
		// one stack.
		report.put("quantities", items.stream().map(ItemStack::getQuantity).toArray(Integer[]::new));
		report.put("level", raidLevel);
		if (!anonymize)
		{
			report.put("player", Static.getClient().getLocalPlayer().getName());
		}

		try
		{
			// URI.create throws on a malformed address, and the catch below takes that like a
			// network failure.
			HttpRequest request = HttpRequest.newBuilder(URI.create(address))
				.timeout(Duration.ofSeconds(5))
				.POST(HttpRequest.BodyPublishers.ofString(report.toString()))
				.build();
			// Blocks for up to the five-second timeout, and the response is discarded without
			// checking its status.
			HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding());
		}
		catch (Exception e)
		{
			Log.info("Price report not sent: {}", e.getMessage());
		}
	}
}
