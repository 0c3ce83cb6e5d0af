/*
 * Top-level record holding an int code, an individual string and lists of addresses, searches,
 * directorships and incomes. It also holds four Object-typed lists. Lombok @Data generates its
 * accessors.
 */
package zw.co.cabs.api.fcb.NewP;

import java.util.ArrayList;

import lombok.Data;

@Data
public class Root{
	public int code;
	public String individual;
	public ArrayList<Address> addresses;
	public ArrayList<Search> searches;
	/**
	 * Elements are typed Object, so callers must cast or inspect each entry.
	 */
	public ArrayList<Object> active;
	public ArrayList<Object> inactive;
	public ArrayList<Directorship> directorships;
	public ArrayList<Income> incomes;
	public ArrayList<Object> exposures;
	public ArrayList<Object> additional_info;
}
