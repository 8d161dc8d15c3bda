// Stand-in for the report server the plug-in sends its loot reports to: it listens on this
// machine and prints each report that arrives. Usage: ReportReceiver PORT
package report;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportReceiver
{
	private final HttpServer server;
	private final List<String> reports = new CopyOnWriteArrayList<>();

	public ReportReceiver(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange ->
		{
			String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			reports.add(report);
			System.out.println("report: " + report);
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
	}

	/** The address to put in the plug-in's report setting. */
	public String getAddress()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public List<String> getReports()
	{
		return reports;
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		ReportReceiver receiver = new ReportReceiver(Integer.parseInt(args[0]));
		System.out.println("listening at " + receiver.getAddress());
	}
}
