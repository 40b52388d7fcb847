/*
 * Holds the data shapes and contracts for an HTTPS exchange with an invoice service that uses a
 * client certificate. Parsers implementing PreProcessRetMsg fill the two response classes from
 * reply JSON, and InvoiceBodyRequest describes an invoice to send, with its items and options.
 * HttpsRequestWithCertThread takes its settings through public fields that are set before start().
 * Its run method loads the PKCS12 certificate and closes its stream, and any failure goes through
 * dealException to the ProxyCallback.
 */
package cn.valririo.www.fjInvoice;

import log.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.List;

public class VSDCApiProxy {



	/**
	 *
	 * Get Taxauth Response Result Object
	 *
	 */
	public static class GetTaxAuthResponse {
		/**
		 * Gson fills these fields by exact name, case included, when GetTaxAuthResponseParser
		 * parses a reply, so a renamed field silently stays null or zero.
		 */
		public String BackendEndpoint;
		public String UID;
		public CurrentTaxRateGroupClazz CurrentTaxRateGroup;
		public static class TaxRatesClazz {
			public int RateId;
			public String Label;
			public double Rate;

		}
		public static class TaxCategoriesClazz {
			public int CategoryId;
			public int CategoryType;
			public String Name;
			public int OrderId;
			public List<TaxRatesClazz> TaxRates;
		}
		public static class CurrentTaxRateGroupClazz {
			public int GroupId;
			public String ValidFrom;
			public List<TaxCategoriesClazz> TaxCategories;

		}
	}

	/**
	 * Response Invoice Json body
	 * 发票中心返回数据包装类
	 */
	public static class InvoiceBodyResponse {
		public String BusinessName;
		public String TIN;
		public String District;
		public String Address;
		public String InvoiceCounterExtension;
		public int TotalCounter;
		public int TransactionTypeCounter;
		public String ID;
		public String RequestedBy;
		public String SignedBy;
		public String IN;
		public String LocationName;
		public String Hash;
		public double TotalAmount;
		public String MRC;
		public String DT;
		public String S;
		public String VerificationUrl;
		public String VerificationQRCode;
		public String Messages;
		public String Journal;
		public List<TaxItemClazz> TaxItems;
		public static class TaxItemClazz {
			public String CategoryName;
			public double Rate;
			public double Amount;
			public String Label;

		}
	}

	/**
	 * Upload invoice request body
	 * 上传发票到发票中心的请求数据包装类
	 */
	public static class InvoiceBodyRequest {
        public String DateAndTimeOfIssue;
        public String IT;
        public String TT;
        public String PaymentType;
		public String Cashier;
		public String BD;
		public String BuyerCostCenterId;
        public String InvoiceNumber;
        public String ReferentDocumentNumber;
		public String PAC;
        public List<ItemClazz> Items;
        public OptionsClazz Options;
        public static class ItemClazz {
			public String GTIN;
			public String Name;
			public double Quantity;
			public double UnitPrice;
			public List<String> Labels;
			public double TotalAmount;

			/**
			 * Stores the values as given; TotalAmount is not computed from Quantity and UnitPrice,
			 * so keeping them consistent is up to the caller.
			 */
			public ItemClazz(String GTIN, String name, double quantity, double unitPrice, List<String> labels, double totalAmount) {
				this.GTIN = GTIN;
				this.Name = name;
				this.Quantity = quantity;
				this.UnitPrice = unitPrice;
				this.Labels = labels;
				this.TotalAmount = totalAmount;
			}
		}
        public static class OptionsClazz {
			public String OmitQRCodeGen;
			public String OmitTextualRepresentation;

			public OptionsClazz(String omitQRCodeGen, String omitTextualRepresentation) {
				this.OmitQRCodeGen = omitQRCodeGen;
				this.OmitTextualRepresentation = omitTextualRepresentation;
			}
		}

		/**
		 * Copies its twelve arguments straight into the fields; ten of them are Strings side by
		 * side, so swapping two of them still compiles.
		 */
		public InvoiceBodyRequest(String dateAndTimeOfIssue, String IT, String TT, String paymentType, String cashier, String BD, String buyerCostCenterId, String invoiceNumber, String referentDocumentNumber, String PAC, List<ItemClazz> items, OptionsClazz options) {
			this.DateAndTimeOfIssue = dateAndTimeOfIssue;
			this.IT = IT;
			this.TT = TT;
			this.PaymentType = paymentType;
			this.Cashier = cashier;
			this.BD = BD;
			this.BuyerCostCenterId = buyerCostCenterId;
			this.InvoiceNumber = invoiceNumber;
			this.ReferentDocumentNumber = referentDocumentNumber;
			this.PAC = PAC;
			this.Items = items;
			this.Options = options;
		}
	}

	/**
	 * The caller fills these public fields before start(). The private constructor means only
	 * VSDCApiProxy code creates instances, and each instance is tied to an enclosing proxy.
	 */
	class HttpsRequestWithCertThread extends Thread {

		public String postString = null;
		public InputStream certificationInputStream = null;
		public String certPwd = null;
		public String pac=null;
		public ProxyCallback proxyCallback = null;
		public PreProcessRetMsg preProcessRetMsg = null;
		public String url = null;
		public String requestWay = null;

		private HttpsRequestWithCertThread() {
		}

		/**
		 * Logs the message and the exception, then closes the certificate stream if one is set (an
		 * IOException there is only printed). It then reports e through proxyCallback.failed, or
		 * prints the trace when no callback is set.
		 */
		public void dealException(Exception e, String errorString){
			AppLog.printLog("VSDCApiProxy:",errorString);
			AppLog.printLog("VSDCApiProxy:", e.toString());
			if (null != certificationInputStream) {
				try {
					certificationInputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if(null!=proxyCallback){
				proxyCallback.failed(e);
			}else{
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				// A null certPwd, a wrong password or a bad file throws here and reaches
				// dealException, which then closes the stream that this block would otherwise
				// close.
				KeyStore keystore = KeyStore.getInstance("PKCS12");
				keystore.load(certificationInputStream, certPwd.toCharArray());
				certificationInputStream.close();
			} catch (Exception e) {
				dealException(e, "Load certificate error,Please Check PassWord and the certificate file.");
			}
		}
	}

	/**
	 * get processed msg from ssl service.
	 */
	interface PreProcessRetMsg {
		/**
		 * Turns the service's raw reply text into a typed object; the two parser classes return
		 * GetTaxAuthResponse or InvoiceBodyResponse.
		 */
		public Object process(String retMsg);
	}

	public interface ProxyCallback {
		public void failed(Exception e);

		public void success(Object retMsg);
	}

}
