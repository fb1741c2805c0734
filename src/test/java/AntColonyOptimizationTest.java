import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Random;

import org.junit.jupiter.api.Test;

public class AntColonyOptimizationTest
{
	@Test
	public void mainPrintsTheShortestRouteOfTheAntWorld()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The finally block restores System.out, so a failing main does not leave later tests
		// printing into this buffer.
		System.setOut(new PrintStream(printed, true));
		try
		{
			AntColonyOptimization.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// The whole output is compared, line separator included, so any other printed text also
		// fails.
		assertEquals("Shortest route found: 0 1 3 4 5 6 7 Length: 14.0" + System.lineSeparator(), printed.toString());
	}

	@Test
	public void findShortestRouteOnACallersMap()
	{
		//Tunnels lead from the nest (3) down to the food (0); 3 0 takes one tunnel but 3 1 2 0 is shorter
		double[][] map = {
			{0, 0, 0, 0},
			{6, 0, 2, 0},
			{3, 0, 0, 0},
			{10, 2, 5, 0}
		};
		// 3 1 2 0 is 2 + 2 + 3 = 7 long, beating 3 2 0 at 8 and 3 0 at 10.
		assertArrayEquals(new int[] {3, 1, 2, 0}, AntColonyOptimization.findShortestRoute(map, 3, 0, 10, 20, 0.1, 10, 7));

		//Ants may go back and forth between 0 and 1 for longer than the 3 * 3 table of a route
		double[][] mapWithLoop = {
			{0, 1, 0},
			{1, 0, 1},
			{0, 0, 0}
		};
		assertArrayEquals(new int[] {0, 1, 2}, AntColonyOptimization.findShortestRoute(mapWithLoop, 0, 2, 20, 20, 0.1, 10, 1));
	}

	//Run in its own JVM by the test below, since chooseTunnel ends the JVM: location 1 is a dead end
	public static void main(String[] args)
	{
		double[][] map = {
			{0, 1, 1},
			{0, 0, 0},
			{0, 0, 0}
		};
		AntColonyOptimization.findShortestRoute(map, 0, 2, 20, 5, 0.1, 10, 1);
	}

	@Test
	public void findShortestRouteExitsWithAnErrorAtADeadEnd() throws Exception
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Starts this class's main with the same Java and class path; inheritIO passes the child's
		// error output through.
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "AntColonyOptimizationTest").inheritIO().start();
		assertEquals(1, process.waitFor());
	}

	@Test
	public void calcLengthOfRouteAddsTheTunnelsOfTheRoute()
	{
		// 2 + 3 + 2 + 3 + 2 + 2 along the six tunnels.
		assertEquals(14, AntColonyOptimization.calcLengthOfRoute(new int[] {0, 1, 3, 4, 5, 6, 7}, AntWorld.antWorld.MAP));
	}

	@Test
	public void chooseTunnelNeverTakesATunnelWithoutAttractiveness()
	{
		double[][] tunnelAttractivenesses = {{0, 0.5, 0, 2, 0}};
		// The fixed seed makes the 1000 draws the same on every run.
		Random random = new Random(1);
		for (int i = 0; i < 1000; i++)
		{
			int tunnel = AntColonyOptimization.chooseTunnel(0, tunnelAttractivenesses, random);
			assertTrue(tunnel == 1 || tunnel == 3, "took tunnel " + tunnel);
		}
	}

	@Test
	public void updateTunnelAttractivenessesLaysPheromoneThenEvaporates()
	{
		double[][] map = {
			{0, 1, 4},
			{0, 0, 1},
			{3, 0, 0}
		};
		double[][] tunnelAttractivenesses = AntColonyOptimization.initializeTunnelAttractivenesses(map);
		int[][] antRoutes = {{0, 1, 2, -1}, {0, 2, -1, -1}};
		// -1 pads a route shorter than its row; each tunnel starts at attractiveness 1, and a
		// missing one at 0.
		AntColonyOptimization.updateTunnelAttractivenesses(antRoutes, tunnelAttractivenesses, 0.5, 8, map);

		//The first ant's route is 2 long and lays 8 / 2 on its tunnels, the second's is 4 long and lays 8 / 4
		assertEquals((1 + 4) * 0.5, tunnelAttractivenesses[0][1], 1e-9);
		assertEquals((1 + 4) * 0.5, tunnelAttractivenesses[1][2], 1e-9);
		assertEquals((1 + 2) * 0.5, tunnelAttractivenesses[0][2], 1e-9);
		assertEquals(0.5, tunnelAttractivenesses[2][0], 1e-9); //No ant took it
		assertEquals(0, tunnelAttractivenesses[1][0]);
		assertEquals(0, tunnelAttractivenesses[2][2]);
	}
}
