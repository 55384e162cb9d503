/*
 * Holds one station's data as public mutable fields: name, address, bikes available, free spaces,
 * an active flag, a sort key the constructor always sets to 0, and latitude and longitude.
 */
package net.belnovex.newbike.model;

public class BikeSpot {
	
	public String name;
	public String address;
	public int bikesLeft;
	public int spacesLeft;
	public boolean active;
	public int sortKey;
	public double latitude;
	public double longitude;
	
	public BikeSpot(String name,String address,int bikesLeft,int spacesLeft,boolean active,double latitude,double longitude){
		this.name=name;
		this.address=address;
		this.bikesLeft=bikesLeft;
		this.spacesLeft=spacesLeft;
		this.active=active;
		this.sortKey=0;
		this.latitude=latitude;
		this.longitude=longitude;
	}
}
