import java.util.Arrays;
import java.util.Random;

/**
 * This application solves the ant world problem (finds the shortest route between the
 * nest location and the food location) using the Ant Colony Optimization algorithm.
 * The main assumption is that it is always possible to reach the food location from
 * the nest location.
 */
public class AntColonyOptimization
{
	public static void main(String[] args)
	{
		int[] shortestRoute = findShortestRoute(AntWorld.antWorld.MAP,
												AntWorld.antWorld.NEST_LOCATION,
												AntWorld.antWorld.FOOD_LOCATION,
												AntWorld.antWorld.N_ANTS,
												AntWorld.antWorld.N_ITERATIONS, //Should be > 0
												AntWorld.antWorld.PHEROMONE_EVAPORATION_COEFFICIENT, //Should be < 1 and contributes to forgetting bad ways and more attractive shorter ways
												AntWorld.antWorld.PHEROMONE_STRENGTH_COEFFICIENT,
												AntWorld.antWorld.SEED);

		//Print the result
		System.out.print("Shortest route found: ");
		printRoute(shortestRoute);
		System.out.println("Length: " + calcLengthOfRoute(shortestRoute, AntWorld.antWorld.MAP));
	}

	public static int[] findShortestRoute(double[][] map, int nestLocation, int foodLocation, int nAnts, int nIterations, double pheromoneEvaporationCoefficient, double pheromoneStrengthCoefficient, int seed)
	{
		// A fixed seed makes the same inputs give the same route.
		Random random = new Random(seed);

		//New tunnel attractiveness matrix is created - all tunnels have the same attractiveness (one)
		double[][] tunnelAttractivenesses = initializeTunnelAttractivenesses(map);

		int[] shortestRoute = null;
		for (int i = 0; i < nIterations; i++)
		{
			//Ants find possible routes between nest location and food location
			int[][] antRoutes = findAntRoutes(tunnelAttractivenesses, nestLocation, foodLocation, nAnts, random);
			
			//Tunnel attractiveness is updated
			updateTunnelAttractivenesses(antRoutes, tunnelAttractivenesses, pheromoneEvaporationCoefficient, pheromoneStrengthCoefficient, map);
			
			//Search for the shortest route
			shortestRoute = findShorterRoute(shortestRoute, antRoutes, map);
		}
		
		// This is null when nIterations is 0.
		return shortestRoute;
	}

	public static double[][] initializeTunnelAttractivenesses(double[][] map)
	{
		// The map is indexed by location on both axes, so it is expected to be square.
		double[][] tunnelAttractiveness = new double[map.length][map[0].length];
		for (int i = 0; i < map.length; i++)
		{
			for (int j = 0; j < map[0].length; j++)
			{
				if (map[i][j] != 0)
					tunnelAttractiveness[i][j] = 1; //All existing tunnels have the same initial attractiveness (one)
				else
					tunnelAttractiveness[i][j] = 0; //We assume that tunnels with zero length (weight) don't exist for this algorithm
			}
		}
		
		return tunnelAttractiveness;
	}

	/**
	 * Roulette-wheel choice: each tunnel from location is picked with probability proportional to
	 * its attractiveness, e.g. attractivenesses 1, 0, 3 give picks of 25%, 0% and 75%.
	 */
	public static int chooseTunnel(int location, double[][] tunnelAttractivenesses, Random random)
	{
		//Calculate a sum of tunnel attractiveness for the current location
		double sum = 0;
		for (int i = 0; i < tunnelAttractivenesses[location].length; i++)
			sum += tunnelAttractivenesses[location][i];
		
		//A random number between 0 and 1 is chosen
		double randomNumber = random.nextDouble();
		
		//This random number is multiplied by the sum - we create a threshold
		double threshold = sum * randomNumber;
		
		//Each tunnel is assigned an integer. This integer depends on the attractiveness - the greater
		//the attractiveness, the greater the range of integers. These integers represent tunnels.
		//Then the random number proportional to the attractiveness of the tunnels set is used to
		//choose the tunnel. The number of the chosen tunnel is returned.
		int tunnelToTake = -1;
		sum = 0;
		for (int i = 0; i < tunnelAttractivenesses[location].length; i++)
		{
			sum += tunnelAttractivenesses[location][i];
			// Strict comparison means a tunnel with zero attractiveness can never be picked,
			// because the running sum does not grow past the threshold there.
			if (sum > threshold)
			{
				tunnelToTake = i;
				break;
			}
		}

		//An error may occur if threshold is equal to an attractiveness sum for given number of tunnels
		//from the current location
		if (tunnelToTake == -1)
		{
			System.out.println("Sum is " + sum + " and THRESHOLD is " + threshold);
			System.out.println("CAN'T FIND THE NEXT TUNNEL TO TAKE");
			System.exit(1);
		}
		
		return tunnelToTake;
	}

	public static int[][] findAntRoutes(double[][] tunnelAttractivenesses, int nestLocation, int foodLocation, int nAnts, Random random)
	{
		//At the beginning a route of each ant is equal to the nest location
		int[][] antRoutes = new int[nAnts][tunnelAttractivenesses.length * tunnelAttractivenesses[0].length];
		for (int i = 0; i < nAnts; i++)
			antRoutes[i][0] = nestLocation;
		for (int i = 0; i < nAnts; i++)
			for (int j = 1; j < antRoutes[0].length; j++)
				antRoutes[i][j] = -1; //-1 means end of the table with chosen locations (in fact, with chosen tunnels)
		
		//Routes of some ants may be not found yet
		int numberOfAntsWhoFoundFood = 0;
		
		//Search for routes between nest and food
		while (numberOfAntsWhoFoundFood < nAnts)
		{
			for (int i = 0; i < nAnts; i++)
			{
				int j;

				//We want to update route of given ant until the route finds food
				
				//Search for the last chosen location for the current ant
				for (j = 0; antRoutes[i][j] != -1; j++);

				//Search for the neighbouring location in the map for the current ant choosing probabilistically
				int currentLocation = antRoutes[i][j-1];
				// Ants that already reached food are skipped, so each ant adds at most one
				// location per pass and is counted only once.
				if (currentLocation != foodLocation)
				{
					int nextLocation = chooseTunnel(currentLocation, tunnelAttractivenesses, random);

					//Update a route of the current ant
					for (j = 0; antRoutes[i][j] != -1; j++);
					antRoutes[i][j] = nextLocation;

					//A walk with revisits can fill the table, so it is doubled to keep a -1 after the route
					if (j == antRoutes[i].length - 1)
					{
						antRoutes[i] = Arrays.copyOf(antRoutes[i], antRoutes[i].length * 2);
						Arrays.fill(antRoutes[i], j + 1, antRoutes[i].length, -1);
					}
					
					//If the food location was found, increment the number of ants which found food
					//(they will be not updated in the while loop when the algorithm will continue searching)
					if (nextLocation == foodLocation)
						numberOfAntsWhoFoundFood++;
				}
			}
		}
		
		return antRoutes;
	}

	//Length of the route depends on its length (number in the table) and values in the cells of the represented map
	public static double calcLengthOfRoute(int[] route, double[][] map)
	{
		double length = 0;
		// A route with fewer than two locations has length 0. For example, route 0 2 3 with
		// map[0][2]=1.5 and map[2][3]=2 gives 3.5.
		for (int i = 0; i < route.length-1; i++)
			length += map[route[i]][route[i+1]];
		
		return length;
	}

	//Tunnel attractiveness matrix is updated
	public static void updateTunnelAttractivenesses(int[][] antRoutes, double[][] tunnelAttractivenesses, double pheromoneEvaporationCoefficient, double pheromoneStrengthCoefficient, double[][] map)
	{
		//Ants should lay different quantities of pheromone for different routes
		for (int i = 0; i < antRoutes.length; i++)
		{
			int[] trimmedAntRoute = trimRoute(antRoutes[i]);
			// Every step of a route gets strengthCoefficient / route length, so shorter routes
			// deposit more. With a coefficient of 1 and a route of length 4, each step gets 0.25,
			// and a step used twice gets 0.5.
			for (int j = 0; j < trimmedAntRoute.length-1; j++)
				tunnelAttractivenesses[trimmedAntRoute[j]][trimmedAntRoute[j+1]] += pheromoneStrengthCoefficient / calcLengthOfRoute(trimmedAntRoute, map);
		}
		
		//Tunnel attractiveness evaporation (it can't be equal to zero)
		for (int i = 0; i < tunnelAttractivenesses.length; i++)
			for (int j = 0; j < tunnelAttractivenesses[0].length; j++)
				if (tunnelAttractivenesses[i][j] > 0) //Not existing tunnels cannot have any attractiveness
					tunnelAttractivenesses[i][j] = tunnelAttractivenesses[i][j] * (1 - pheromoneEvaporationCoefficient);
	}

	//A route stored in antRoutes matrix is compared with the current shortest route from the nest location to the food location
	public static int[] findShorterRoute(int[] currentShortestRoute, int[][] antRoutes, double[][] map)
	{
		for (int i = 0; i < antRoutes.length; i++)
		{
			int[] trimmedAntRoute = trimRoute(antRoutes[i]);
			// Strict comparison keeps the earlier route when lengths tie.
			if ((currentShortestRoute == null) || (calcLengthOfRoute(trimmedAntRoute, map) < calcLengthOfRoute(currentShortestRoute, map)))
			{
				currentShortestRoute = trimmedAntRoute;
			}
		}
		return currentShortestRoute;
	}

	public static int[] trimRoute(int[] route)
	{
		int i;
		// The route must contain -1, or the scan runs past the end of the array.
		for (i = 0; route[i] != -1; i++);
		
		int[] newRoute = new int[i];

		for (int j = 0; j < i; j++)
			newRoute[j] = route[j];

		return newRoute;
	}

	public static void printRoute(int[] route)
	{
		for (int i = 0; i < route.length; i++)
			System.out.print(route[i] + " ");
	}
}
